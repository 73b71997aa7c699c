// Stand-in for the colour-picker library's wheel types.
package com.d.a;

public class c_2 {
    public enum a {
        FLOWER
    }
}
