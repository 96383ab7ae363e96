// Stands in for the marketing SDK's link properties model.
package T5;

import java.util.ArrayList;
import java.util.HashMap;

public class c_2 {
    public String z, A, B, E, F;
    public Integer C;
    public final ArrayList<String> y = new ArrayList<>();
    public final HashMap<String, String> D = new HashMap<>();
}
