package contract

import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * Turns an input into the Intent to launch, and the launched activity's result into an output.
 */
abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    abstract fun parseResult(intent: Intent?, resultCode: Int): O
}
