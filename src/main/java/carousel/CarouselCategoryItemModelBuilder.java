/*
 * A chained builder: setCarouselItem gives the Category to show, and setIdFromCharSequence sets
 * the model's id, which may be null.
 */
package carousel;

import androidx.annotation.Nullable;

import com.android.moonvideo.review.unsplash.model.Category;

/**
 * Builder calls for a category item of the carousel. Each call returns the builder so calls can
 * be chained; setCarouselItem is required before the model is added.
 */
public interface CarouselCategoryItemModelBuilder {

	CarouselCategoryItemModelBuilder setCarouselItem(Category carouselItem);

	CarouselCategoryItemModelBuilder setIdFromCharSequence(@Nullable CharSequence id);
}
