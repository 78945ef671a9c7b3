package unnamed;

import g.a.a.a.a1.b.b_2;
import g.a.a.a.a1.b.i0;
import g.v.c.j_2;
import g.v.c.k_2;

/**
 * Lazy supplier of an i0 from a b_2 owner; id 0 reads K() and id 1 reads Q(). A null result fails
 * through j_2.j(), and any other id throws.
 */
public final class ComponentProvider extends k_2 implements g.v.b.a<i0> {
    public final int id;
    public final Object owner;

    @Override
    public final i0 a() {
        int i = this.id;
        if (i == 0) {
            i0 result = ((b_2) this.owner).K();
            if (result != null) {
                return result;
            }
            j_2.j();
            throw null;
        } else if (i == 1) {
            i0 result = ((b_2) this.owner).Q();
            if (result != null) {
                return result;
            }
            j_2.j();
            throw null;
        } else {
            throw null;
        }
    }

    public ComponentProvider(int id, Object owner) {
        super(0);
        this.id = id;
        this.owner = owner;
    }
}
