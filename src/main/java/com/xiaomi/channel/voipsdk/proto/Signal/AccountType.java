/*
 * Defines the three account kinds with wire numbers 0 to 2 and converts both ways: getValue
 * supplies the number written on encode, and fromValue turns a decoded number back into a
 * constant, with the nested adapter delegating to it.
 */
package com.xiaomi.channel.voipsdk.proto.Signal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AccountType implements WireEnum {
  UNDEFINE(0),
  VUID(1),
  PHONENUMBER(2);
  
  public static final ProtoAdapter<AccountType> ADAPTER = new ProtoAdapter_AccountType();
  
  public final int value;
  
  AccountType(int value) {
    this.value = value;
  }
  
  /**
   * Any number other than 0, 1 or 2 returns null rather than throwing, so callers must check the
   * result for null.
   */
  public static AccountType fromValue(int value) {
    if (value != 0) {
      if (value != 1) {
        if (value != 2)
          return null; 
        return PHONENUMBER;
      } 
      return VUID;
    } 
    return UNDEFINE;
  }
  
  @Override
  public int getValue() {
    return this.value;
  }
  
  public static final class ProtoAdapter_AccountType extends EnumAdapter<AccountType> {
    public ProtoAdapter_AccountType() {
      super(AccountType.class);
    }
    
    @Override
    public AccountType fromValue(int value) {
      return AccountType.fromValue(value);
    }
  }
  
  public static final class Builder {
    public AccountType build() {
      return AccountType.UNDEFINE;
    }
  }
}
