/*
 * Sends one ready-made DNS query packet over UDP to port 53 of the given server, from a random
 * local port, and returns the raw reply bytes. A selector waits up to timeoutMillis for the
 * non-blocking channel to become readable. A timeout raises SocketTimeoutException, which is
 * rethrown unchecked, as are all other IOExceptions. The result is null if the read returns no
 * bytes.
 */
package net.zalrorix.probe;

import com.mi.drariro.sdk.util.SecureRandomUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.security.SecureRandom;

public final class DnsProbe {
    public static SecureRandom random = SecureRandomUtils.createSecureRandom();
    /**
     * Total time allowed for the reply after the packet is sent, not per select call.
     */
    public long timeoutMillis = 5000L;

    public byte[] query(String server, byte[] packet) {
        try {
            byte[] answer = null;
            SelectionKey registrationKey = null;
            try {
                DatagramChannel channel = DatagramChannel.open();
                channel.configureBlocking(false);
                registrationKey = channel.register(Selector.open(), SelectionKey.OP_READ);

                DatagramChannel udp = (DatagramChannel) registrationKey.channel();

                // random local port in [1024, 65535)
                InetSocketAddress sockAddr = new InetSocketAddress(random.nextInt(64511) + 1024);
                udp.socket().bind(sockAddr);

                // A hostname, rather than an address literal, is resolved here first through the
                // system resolver.
                udp.connect(new InetSocketAddress(InetAddress.getByName(server), 53));
                ByteBuffer buffer = ByteBuffer.wrap(packet);
                udp.write(buffer);

                // 512 bytes is the classic size limit for DNS messages over UDP; any longer
                // datagram is cut off to this buffer.
                byte[] back = new byte[512];
                long time = System.currentTimeMillis();
                long endTime = time + timeoutMillis;
                //阻塞调用，直至有结果返回
                try {
                    // The remaining time shrinks on each pass. A select returning 0 means the
                    // deadline passed, as does an overdue deadline, so either case throws a
                    // timeout.
                    while (!registrationKey.isReadable()) {
                        long timeLeft = endTime - System.currentTimeMillis();
                        int code;
                        if (timeLeft > 0L) {
                            code = registrationKey.selector().select(timeLeft);
                        } else if (timeLeft == 0L) {
                            code = registrationKey.selector().selectNow();
                        } else {
                            code = 0;
                        }
                        if (code == 0) {
                            throw new SocketTimeoutException();
                        }
                    }
                } finally {
                    // Clears read interest before the read below and before the selector is
                    // closed.
                    if (registrationKey.isValid()) {
                        registrationKey.interestOps(0);
                    }
                }

                int length = (int) udp.read(ByteBuffer.wrap(back));
                if (length > 0) {
                    answer = new byte[length];
                    System.arraycopy(back, 0, answer, 0, length);
                }
            } finally {
                // Closes the selector and the channel on every path, including timeouts and send
                // errors.
                if (registrationKey != null) {
                    registrationKey.selector().close();
                    registrationKey.channel().close();
                }
            }
            return answer;
        } catch (IOException e) {
            // rethrows I/O errors without declaring them
            throw DnsProbe.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so a checked exception escapes without a throws clause;
     * returning RuntimeException lets callers write it after throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
