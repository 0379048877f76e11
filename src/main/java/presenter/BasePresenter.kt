/*
 * Base class that pairs an AppCompatActivity with an abstract initialize hook every subclass must
 * implement.
 */
package presenter

import androidx.appcompat.app.AppCompatActivity

abstract class BasePresenter(val activity: AppCompatActivity) {
    abstract fun initialize()
}
