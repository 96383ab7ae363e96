package records;

import android.view.View;

// Told of each animation frame of a view.
public interface UpdateListener { void onUpdate(View view); }
