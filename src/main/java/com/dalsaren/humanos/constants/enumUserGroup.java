/*
 * User groups mapped to the ints 0 to 5; without SerializedName, Gson uses the constant names
 * here.
 */
package com.dalsaren.humanos.constants;

public enum enumUserGroup {
    NA(0),
    Admin(1),
    MD(2),
    Manager(3),
    Employee(4),
    Trainee(5);

    private int value = 0;

    private enumUserGroup(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
