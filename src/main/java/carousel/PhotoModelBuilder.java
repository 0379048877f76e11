/*
 * Chainable setters for a photo model: the Photo to show, an id, and a no-argument Kotlin click
 * callback.
 */
package carousel;

import androidx.annotation.Nullable;

import com.android.moonvideo.review.unsplash.model.Photo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PhotoModelBuilder {

	PhotoModelBuilder setPhoto(Photo photo);

	PhotoModelBuilder setIdFromCharSequence(@Nullable CharSequence id);

	PhotoModelBuilder setOnClick(Function0<Unit> onClick);
}
