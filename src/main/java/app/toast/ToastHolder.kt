package app.toast

import android.widget.Toast

/** Holds a toast to show later (TaskRunnable kind 15). */
class ToastHolder(var toast: Toast?)
