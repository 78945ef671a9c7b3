package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;

/**
 * Lazy supplier of an i0 from a b_2 owner; id 0 reads K() and id 1 reads Q(). A null result fails
 * through j_2.j(), and any other id throws.
 */
public final class ComponentProvider extends Lambda<ReceiverParameterDescriptor> implements Function0<ReceiverParameterDescriptor> {
    public final int id;
    public final Object owner;

    @Override
    public final ReceiverParameterDescriptor invoke() {
        int i = this.id;
        if (i == 0) {
            ReceiverParameterDescriptor result = ((CallableDescriptor) this.owner).getExtensionReceiverParameter();
            if (result != null) {
                return result;
            }
            Intrinsics.throwNpe();
            throw null;
        } else if (i == 1) {
            ReceiverParameterDescriptor result = ((CallableDescriptor) this.owner).getDispatchReceiverParameter();
            if (result != null) {
                return result;
            }
            Intrinsics.throwNpe();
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
