package app.download.worker;

import java.util.Map;
import java.util.Set;

public final class EnumSerializer implements c7.a_2 {
    public final g7.T_2 descriptor;
    public final G6.l_2 deserializeMap;
    public final G6.l_2 serializeMap;

    public EnumSerializer(String serialName, G6.l_2 serializeMap, G6.l_2 deserializeMap) {
        this.serializeMap = serializeMap;
        this.deserializeMap = deserializeMap;
        e7.b_2 kind = e7.b_2.j;
        // The serial name must not be blank and must not clash with a built-in primitive serializer
        if (Q6.l_2.F0(serialName)) {
            throw new IllegalArgumentException("Blank serial names are prohibited");
        }
        // Each built-in primitive name is checked both bare and with the kotlin. prefix, ignoring
        // case.
        for (O6.b_2 primitiveClass : (Set<O6.b_2>) ((Map) g7.U_2.a).keySet()) {
            String className = ((H6.e_2) primitiveClass).c();
            H6.h_2.b(className);
            String primitiveName = g7.U_2.a(className);
            if (serialName.equalsIgnoreCase("kotlin." + primitiveName) || serialName.equalsIgnoreCase(primitiveName)) {
                throw new IllegalArgumentException(Q6.m_2.p0(f6.m_2.k("\n                The name of serial descriptor should uniquely identify associated serializer.\n                For serial name ",
                        serialName, " there already exist ").append(g7.U_2.a(primitiveName))
                        .append("Serializer.\n                Please refer to SerialDescriptor documentation for additional information.\n            ")
                        .toString()));
            }
        }
        // The descriptor kind is fixed to e7.b_2.j for every enum this serializer handles.
        this.descriptor = new g7.T_2(serialName, kind);
    }

    @Override 
    public final e7.d_2 d() {
        return this.descriptor;
    }

    @Override 
    public final Object c(y2.f_2 decoder) {
        // Reads a plain integer. deserializeMap must accept that Integer and return an Enum, or
        // the cast fails.
        Integer integer = decoder.z();
        return (Enum) this.deserializeMap.b(integer);
    }

    @Override 
    public final void b(X5.d_2 encoder, Object obj) {
        Enum value = (Enum) obj;
        H6.h_2.e(value, "value");
        // serializeMap must return a Number, and only its intValue is written.
        encoder.o(((Number) this.serializeMap.b(value)).intValue());
    }
}
