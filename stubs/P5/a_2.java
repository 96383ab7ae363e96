// Stands in for the marketing SDK's content object model.
package P5;

import java.util.ArrayList;

public class a_2 {
    public String y, z, A, B, C;
    public final ArrayList<String> F = new ArrayList<>();
    public long G;
    public int H, E;
    public T5.b_2 D;
}
