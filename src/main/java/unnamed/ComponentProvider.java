/*
 * Supplies a receiver parameter of a callable on demand: the constructor fixes which parameter
 * through id and which callable through owner. Nothing is read until invoke() runs, and each call
 * asks the owner again.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;

/**
 * Lazy supplier of a ReceiverParameterDescriptor from a CallableDescriptor owner; id 0 reads getExtensionReceiverParameter()
 * and id 1 reads getDispatchReceiverParameter(). A null result fails through Intrinsics.throwNpe(), and any other id throws.
 */
public final class ComponentProvider extends Lambda<ReceiverParameterDescriptor> implements Function0<ReceiverParameterDescriptor> {
    public final int id;
    /**
     * Held as Object but cast to CallableDescriptor on each invoke(), so any other type fails
     * there with a ClassCastException.
     */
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
        // Lambda takes the function's arity, and 0 matches the no-argument invoke() of Function0.
        super(0);
        this.id = id;
        this.owner = owner;
    }
}
