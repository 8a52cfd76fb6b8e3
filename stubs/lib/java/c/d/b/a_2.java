// Stand-in for the library class that c_2 forwards flag changes to, which no registry serves;
// it keeps the last flag.
package c.d.b;

final class a_2 {

    private static boolean last;

    static void a(boolean value) {
        last = value;
    }
}
