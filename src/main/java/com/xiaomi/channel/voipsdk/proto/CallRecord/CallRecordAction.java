/*
 * Maps the four call-record actions to their protobuf numbers 1 to 4, with an adapter that turns
 * wire numbers back into constants through fromValue.
 */
package com.xiaomi.channel.voipsdk.proto.CallRecord;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CallRecordAction
  implements WireEnum
{
  ADD(1),
  DELETE(2),
  QUERY(3),
  DELETEALL(4);

  public static final ProtoAdapter<CallRecordAction> ADAPTER = new ProtoAdapter_CallRecordAction();
  public final int value;

  private CallRecordAction(int value)
  {
    this.value = value;
  }

  public static CallRecordAction fromValue(int value)
  {
    // Numbers outside 1 to 4 give null; case 4 has no statement, so control leaves the switch and
    // reaches the final return: fromValue(4) yields DELETEALL, while fromValue(5) yields null.
    switch (value)
    {
    default:
      return null;
    case 1:
      return ADD;
    case 2:
      return DELETE;
    case 3:
      return QUERY;
    case 4:
    }
    return DELETEALL;
  }

  @Override
  public int getValue()
  {
    return this.value;
  }

  public static final class Builder {
    /**
     * Always yields ADD, since the builder holds no state.
     */
    public CallRecordAction build() {
      return CallRecordAction.ADD;
    }
  }
  public static final class ProtoAdapter_CallRecordAction extends EnumAdapter<CallRecordAction> {
    public ProtoAdapter_CallRecordAction() {
      super(CallRecordAction.class);
    }

    @Override
    public CallRecordAction fromValue(int value) {
      return CallRecordAction.fromValue(value);
    }
  }
}
