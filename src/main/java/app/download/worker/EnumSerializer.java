/*
 * Encodes an enum as a single int and decodes it back, leaving both directions to functions the
 * caller supplies. serializeMap gives a Number whose intValue is written, and deserializeMap maps
 * the decoded Integer to an enum constant. The constructor checks serialName against the name
 * derived from each KClass key of g7.U_2.a, so an invalid name fails when the serializer is built,
 * not when it is first used.
 */
package app.download.worker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

public final class EnumSerializer implements KSerializer {
    public final PrimitiveSerialDescriptor descriptor;
    public final Function1 deserializeMap;
    public final Function1 serializeMap;

    public EnumSerializer(String serialName, Function1 serializeMap, Function1 deserializeMap) {
        this.serializeMap = serializeMap;
        this.deserializeMap = deserializeMap;
        PrimitiveKind.INT kind = PrimitiveKind.INT.INSTANCE;
        // The serial name must not be blank and must not clash with a built-in primitive serializer
        if (StringsKt.isBlank(serialName)) {
            throw new IllegalArgumentException("Blank serial names are prohibited");
        }
        for (KClass<?> primitiveClass : g7.U_2.a.keySet()) {
            String className = primitiveClass.getSimpleName();
            // getSimpleName returns null for anonymous classes, and checkNotNull then throws
            // instead of passing null on.
            Intrinsics.checkNotNull(className);
            String primitiveName = g7.U_2.a(className);
            // The match ignores case and also tries the name with a "kotlin." prefix. If the
            // derived name were Int, then Int, INT, kotlin.Int and KOTLIN.int would all be
            // rejected.
            if (serialName.equalsIgnoreCase("kotlin." + primitiveName) || serialName.equalsIgnoreCase(primitiveName)) {
                throw new IllegalArgumentException(StringsKt.trimIndent(f6.m_2.k("\n                The name of serial descriptor should uniquely identify associated serializer.\n                For serial name ",
                        serialName, " there already exist ").append(g7.U_2.a(primitiveName))
                        .append("Serializer.\n                Please refer to SerialDescriptor documentation for additional information.\n            ")
                        .toString()));
            }
        }
        // The descriptor kind is fixed to PrimitiveKind.INT for every enum this serializer handles.
        this.descriptor = new PrimitiveSerialDescriptor(serialName, kind);
    }

    @Override 
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override 
    public final Object deserialize(Decoder decoder) {
        // The boxed Integer goes to deserializeMap unchanged, and a result that is not an Enum
        // fails the cast with ClassCastException.
        Integer integer = decoder.decodeInt();
        return (Enum) this.deserializeMap.invoke(integer);
    }

    @Override 
    public final void serialize(Encoder encoder, Object obj) {
        Enum value = (Enum) obj;
        // The cast above lets null through, so a null value is stopped by this check and not by
        // the cast.
        Intrinsics.checkNotNullParameter(value, "value");
        encoder.encodeInt(((Number) this.serializeMap.invoke(value)).intValue());
    }
}
