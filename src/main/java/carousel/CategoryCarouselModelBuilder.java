/*
 * Fluent setters a controller uses to configure a CategoryCarouselModel; each returns the builder,
 * so calls chain before the model is added.
 */
package carousel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

public interface CategoryCarouselModelBuilder {

	CategoryCarouselModelBuilder setNumViewsToShowOnScreen(float numViewsToShowOnScreen);

	CategoryCarouselModelBuilder setIdFromCharSequence(@Nullable CharSequence id);

	CategoryCarouselModelBuilder setModels(@NonNull List<? extends EpoxyModel<?>> models);
}
