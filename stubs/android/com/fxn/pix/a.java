// Stand-in for the image picker's options: j() makes them; each setter keeps its value (r is the
// request code, p the image folder) and returns the options.
package com.fxn.pix;

public class a {
    public int r, m, t, s;
    public boolean o, n;
    public String p;

    public static a j() {
        return new a();
    }

    public a r(int value) {
        r = value;
        return this;
    }

    public a m(int value) {
        m = value;
        return this;
    }

    public a o(boolean value) {
        o = value;
        return this;
    }

    public a n(boolean value) {
        n = value;
        return this;
    }

    public a t(int value) {
        t = value;
        return this;
    }

    public a s(int value) {
        s = value;
        return this;
    }

    public a p(String value) {
        p = value;
        return this;
    }
}
