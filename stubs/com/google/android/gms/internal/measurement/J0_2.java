// Stands in for an app's edit-script config: its rules, "set <event> <param> <value>" or "create <event> <name>".
package com.google.android.gms.internal.measurement;

public final class J0_2 {
    public final String[] rules;

    public J0_2(String... rules) { this.rules = rules; }

    public int n() { return rules.length; }
}
