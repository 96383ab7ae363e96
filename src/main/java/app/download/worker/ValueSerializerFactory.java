/*
 * A Function0 whose result depends on its kind. Kinds 0 to 2 each build a new EnumSerializer with
 * the matching FieldMapper pair, kind 3 returns a fixed Integer, and every other kind builds some
 * other object.
 */
package app.download.worker;

import kotlin.jvm.functions.Function0;

public final class ValueSerializerFactory implements Function0 {
    public final int $kind;
    public ValueSerializerFactory(int i) {
        this.$kind = i;
    }
    @Override
    public final Object invoke() {
        switch ($kind) {
            case 0:
                return new EnumSerializer("BaseDirectory", new FieldMapper(0), new FieldMapper(1));
            case 1:
                return new EnumSerializer("TaskStatus", new FieldMapper(4), new FieldMapper(5));
            case 2:
                return new EnumSerializer("Updates", new FieldMapper(6), new FieldMapper(7));
            case 3:
                return Integer.valueOf(33554432);
            case 4:
                return new unnamed.f_2();
            // Any kind other than 0 to 4 ends here, negative values included.
            default:
                return new p6.b_2(1);
        }
    }
}
