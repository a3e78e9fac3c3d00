/*
 * Names the two login authentication kinds the code distinguishes: SMS and PSW.
 */
package app.account.login;

public enum AuthMethod {
    SMS,PSW
}
