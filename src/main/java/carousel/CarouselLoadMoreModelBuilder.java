/*
 * Chained builder calls for the load-more item: onBind sets the listener run on each bind,
 * alongside the Category and a nullable id, as for category items.
 */
package carousel;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.android.moonvideo.review.unsplash.model.Category;
import com.android.moonvideo.review.unsplash.view.CarouselLoadMore;

/**
 * Builder calls for the carousel's load-more item, whose bound listener asks for the next page.
 */
public interface CarouselLoadMoreModelBuilder {

	CarouselLoadMoreModelBuilder onBind(OnModelBoundListener<CarouselLoadMoreModel, CarouselLoadMore> listener);

	CarouselLoadMoreModelBuilder setCarouselItem(Category carouselItem);

	CarouselLoadMoreModelBuilder setIdFromCharSequence(@Nullable CharSequence id);
}
