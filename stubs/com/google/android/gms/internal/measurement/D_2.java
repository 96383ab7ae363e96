// Stands in for the edit-script runtime: runs its J0_2 rules on one event into c.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.HashMap;
import records.EditedEvents;

public final class D_2 {
    public final EditedEvents c = new EditedEvents();
    private final J0_2 config;

    public D_2(J0_2 config) { this.config = config; }

    // True when a rule matched the event; a malformed rule throws N.
    public boolean b(b_2 e) {
        b_2 current = new b_2(e.a, e.b, new HashMap<>(e.c));
        c.original = e;
        c.current = current;
        c.created = new ArrayList<>();
        boolean ran = false;
        for (String rule : config.rules) {
            String[] w = rule.split(" ");
            if (!(w[0] + w.length).equals("set4") && !(w[0] + w.length).equals("create3")) throw new N("Bad rule: " + rule);
            if (!w[1].equals(e.a)) continue;
            ran = true;
            if (w.length == 4) current.c.put(w[2], w[3]);
            else c.created.add(new b_2(w[2], e.b, new HashMap<>(current.c)));
        }
        return ran;
    }
}
