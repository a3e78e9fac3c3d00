/*
 * Phone, email and password change kinds; the constructor's string argument is not stored.
 */
package app.passport.settings;

public enum ModifyUserType {
    Modify_User_Phone("Modify_User_Phone"),
    Modify_User_Email("Modify_User_Email"),
    Modify_User_Password("Modify_User_Password");

    private ModifyUserType(String value) {
    }
}
