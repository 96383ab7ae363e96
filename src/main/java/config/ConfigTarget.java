/*
 * A callback that applies one JSON config object, with a context to work in.
 */
package config;

import android.content.Context;
import org.json.JSONObject;

public interface ConfigTarget { void apply(JSONObject json, Context ctx); }
