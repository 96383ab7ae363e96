// Stands in for the marketing SDK's content metadata model.
package T5;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

public class b_2 {
    public double z, A, R, S;
    public Double I, J, L;
    public Integer K;
    public Currency B;
    public String y, F, G, C, D, E, H, M, N, O, P, Q;
    public final ArrayList<String> T = new ArrayList<>();
    public final HashMap<String, String> U = new HashMap<>();
}
