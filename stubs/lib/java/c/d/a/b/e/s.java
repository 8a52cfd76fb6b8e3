// Stand-in for a library's boolean-flag listener interface, which no registry serves.
package c.d.a.b.e;

public interface s {
    void a(boolean value);
}
