package voip.calllog;

import app.events.ValueConsumer;

/**
 * Consumer that ignores the value it receives.
 */
public final class EmptyConsumer implements ValueConsumer {
    /**
     * Shared instance; the private constructor keeps it the only one created here.
     */
    public static final EmptyConsumer INSTANCE = new EmptyConsumer();

    private EmptyConsumer() {
    }

    @Override // app.events.ValueConsumer
    public final void accept(Object obj) {
    }
}
