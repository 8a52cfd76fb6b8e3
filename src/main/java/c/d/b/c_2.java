package c.d.b;

import c.d.a.b.e.s;

// Forwards every flag change to a_2.
final class c_2 implements s {
    @Override
    public final void a(boolean value) {
        // Each value is passed on unchanged, one call per change.
        a_2.a(value);
    }
}
