/*
 * Defines five event notification kinds with wire numbers 0 to 4 and translates in both
 * directions: getValue gives the number to encode, and fromValue, which the nested adapter also
 * uses, turns a decoded number back into a constant.
 */
package com.xiaomi.channel.voipsdk.proto.Signal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EventNotifyType implements WireEnum {
  NONE(0),
  SUPPORT(1),
  MODE_SWITCH(2),
  THIRD_PARTY(3),
  REQUEST_SWITCH(4);
  
  public static final ProtoAdapter<EventNotifyType> ADAPTER = new ProtoAdapter_EventNotifyType();
  
  public final int value;
  
  EventNotifyType(int value) {
    this.value = value;
  }
  
  /**
   * The nested checks test 0, 1, 2, 3 and 4 in turn. For example, 3 passes the first three tests
   * and returns THIRD_PARTY, while 5 or any negative number returns null.
   */
  public static EventNotifyType fromValue(int value) {
    if (value != 0) {
      if (value != 1) {
        if (value != 2) {
          if (value != 3) {
            if (value != 4)
              return null; 
            return REQUEST_SWITCH;
          } 
          return THIRD_PARTY;
        } 
        return MODE_SWITCH;
      } 
      return SUPPORT;
    } 
    return NONE;
  }
  
  @Override
  public int getValue() {
    return this.value;
  }
  
  public static final class ProtoAdapter_EventNotifyType extends EnumAdapter<EventNotifyType> {
    public ProtoAdapter_EventNotifyType() {
      super(EventNotifyType.class);
    }
    
    @Override
    public EventNotifyType fromValue(int value) {
      return EventNotifyType.fromValue(value);
    }
  }
  
  public static final class Builder {
    public EventNotifyType build() {
      return EventNotifyType.NONE;
    }
  }
}
