// Stand-in for the configuration of the library that App.onCreate initialises,
// which no registry serves; it holds one boolean flag and is made by its builder.
package c.c;

public final class h {

    private final boolean flag;

    private h(boolean flag) {
        this.flag = flag;
    }

    public static b_2 f() {
        return new b_2();
    }

    public static final class b_2 {

        private boolean flag;

        public b_2 a(boolean flag) {
            this.flag = flag;
            return this;
        }

        public h a() {
            return new h(flag);
        }
    }
}
