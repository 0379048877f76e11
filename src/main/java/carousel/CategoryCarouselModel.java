/*
 * Epoxy model that puts a carousel of nested Epoxy models (a CategoryCarousel created in code)
 * into one full-width row. A BitSet records which optional attributes were chosen. bind reads it
 * to pick one padding option and one sizing option, each with a default when none was chosen, then
 * passes in the child model list, which addTo requires. When Epoxy rebinds against a previous
 * model, only settings that differ are applied, and settings left from the previous model are
 * reset to defaults. Unbinding clears the view, and its state is saved across recycling.
 */
package carousel;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.android.moonvideo.review.unsplash.view.CategoryCarousel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;
import java.util.List;

public class CategoryCarouselModel extends EpoxyModel<CategoryCarousel>
		implements GeneratedModel<CategoryCarousel>,
		CategoryCarouselModelBuilder {

	public OnModelBoundListener<CategoryCarouselModel, CategoryCarousel> boundListener;
	public OnModelUnboundListener<CategoryCarouselModel, CategoryCarousel> unboundListener;
	public OnModelVisibilityStateChangedListener<CategoryCarouselModel, CategoryCarousel> visibilityStateChangedListener;
	public OnModelVisibilityChangedListener<CategoryCarouselModel, CategoryCarousel> visibilityChangedListener;

	/**
	 * Bits 1 to 6 map to views on screen, prefetch count, padding resource, padding in dp, Padding
	 * object and models. Bits 1 and 2 are alternatives, as are bits 3 to 5, and bit 6 is required
	 * by addTo.
	 */
	public final BitSet assignedAttributes_ = new BitSet(7);
	public boolean hasFixedSize$Boolean = false;
	public float numViewsToShowOnScreen_Float = 0.0F;
	public int initialPrefetchItemCount_Int = 0;
	@DimenRes
	public int paddingRes_Int = 0;
	/**
	 * -1 is the value handed to setPaddingDp when no padding option is chosen.
	 */
	@Dimension(unit = Dimension.DP)
	public int paddingDp_Int = -1;
	@Nullable
	public Carousel.Padding padding_Padding = null;
	@NonNull
	public List<? extends EpoxyModel<?>> models_List;

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	@Override
	public boolean shouldSaveViewState() {
		// Returning true makes Epoxy save and restore the carousel's view state, such as its
		// scroll position, when the view is recycled.
		return true;
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		// Full span count, so the carousel occupies an entire grid row.
		return totalSpanCount;
	}


	@Override
	public void unbind(CategoryCarousel view) {
		super.unbind(view);
		if (unboundListener != null) {
			unboundListener.onModelUnbound(this, view);
		}
    // The unbound listener runs before the view is cleared, so it still sees the bound carousel.
    view.clear();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof CategoryCarouselModel)) return false;
		if (!super.equals(o)) return false;
		CategoryCarouselModel that = (CategoryCarouselModel) o;
		if ((boundListener == null) != (that.boundListener == null)) return false;
		if ((unboundListener == null) != (that.unboundListener == null)) return false;
		if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
		if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
		if (hasFixedSize$Boolean != that.hasFixedSize$Boolean) return false;
		// Float.compare makes NaN equal to NaN, so a model with a NaN value still equals itself.
		if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) return false;
		if (initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) return false;
		if (paddingRes_Int != that.paddingRes_Int) return false;
		if (paddingDp_Int != that.paddingDp_Int) return false;
		if (padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null) return false;
		if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (boundListener != null ? 1 : 0);
		result = 31 * result + (unboundListener != null ? 1 : 0);
		result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
		result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
		result = 31 * result + (hasFixedSize$Boolean ? 1 : 0);
		// A zero value contributes 0; any other value contributes its raw float bits.
		result = 31 * result + (numViewsToShowOnScreen_Float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_Float) : 0);
		result = 31 * result + initialPrefetchItemCount_Int;
		result = 31 * result + paddingRes_Int;
		result = 31 * result + paddingDp_Int;
		result = 31 * result + (padding_Padding != null ? padding_Padding.hashCode() : 0);
		result = 31 * result + (models_List != null ? models_List.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "CategoryCarouselModel_{" + "hasFixedSize_Boolean=" + hasFixedSize$Boolean + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_Float + ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_Int + ", paddingRes_Int=" + paddingRes_Int + ", paddingDp_Int=" + paddingDp_Int + ", padding_Padding=" + padding_Padding + ", models_List=" + models_List + "}" + super.toString();
	}

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
		// Only the model list is mandatory; every other attribute has a default in bind.
		if (!assignedAttributes_.get(6)) {
			throw new IllegalStateException("A value is required for setModels");
		}
	}


	@Override
	public CategoryCarousel buildView(ViewGroup parent) {
    CategoryCarousel v = new CategoryCarousel(parent.getContext());
		v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	@Override
	public void handlePreBind(EpoxyViewHolder holder, CategoryCarousel view, int position) {
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(CategoryCarousel view) {
		super.bind(view);
		// Padding precedence is resource, then dp, then Padding object; with none chosen,
		// setPaddingDp(-1) applies. If bits 3 and 5 were both set, only paddingRes_Int would be
		// used.
		if (assignedAttributes_.get(3)) {
			view.setPaddingRes(paddingRes_Int);
		} else if (assignedAttributes_.get(4)) {
			view.setPaddingDp(paddingDp_Int);
		} else if (assignedAttributes_.get(5)) {
			view.setPadding(padding_Padding);
		} else {
			view.setPaddingDp(paddingDp_Int);
		}
		// Fixed size is applied on every full bind, whether or not it was chosen.
		view.setHasFixedSize(hasFixedSize$Boolean);
		// Sizing precedence is views on screen, then prefetch count; with neither chosen, the view
		// gets setNumViewsToShowOnScreen(0.0F).
		if (assignedAttributes_.get(1)) {
			view.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
		} else if (assignedAttributes_.get(2)) {
			view.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
		} else {
			view.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
		}
		view.setModels(models_List);
	}

	@Override
	public void bind(final CategoryCarousel view, EpoxyModel previousModel) {
		if (!(previousModel instanceof CategoryCarouselModel)) {
			bind(view);
			return;
		}
		CategoryCarouselModel that = (CategoryCarouselModel) previousModel;
		super.bind(view);
		if (assignedAttributes_.get(3)) {
			if (paddingRes_Int != that.paddingRes_Int) {
				view.setPaddingRes(paddingRes_Int);
			}
		} else if (assignedAttributes_.get(4)) {
			if (paddingDp_Int != that.paddingDp_Int) {
				view.setPaddingDp(paddingDp_Int);
			}
		} else if (assignedAttributes_.get(5)) {
			// A previous Padding object is compared only when the previous model also chose that
			// option. Otherwise the view may hold resource or dp padding, so the new value is set
			// unconditionally.
			if (that.assignedAttributes_.get(5)) {
				if (padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null) {
					view.setPadding(padding_Padding);
				}
			} else {
				view.setPadding(padding_Padding);
			}
		} else if (that.assignedAttributes_.get(3)  || that.assignedAttributes_.get(4)  || that.assignedAttributes_.get(5)) {
			view.setPaddingDp(paddingDp_Int);
		}
		if (hasFixedSize$Boolean != that.hasFixedSize$Boolean) {
			view.setHasFixedSize(hasFixedSize$Boolean);
		}
		if (assignedAttributes_.get(1)) {
			if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) {
				view.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
			}
		} else if (assignedAttributes_.get(2)) {
			if (initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) {
				view.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
			}
		} else if (that.assignedAttributes_.get(1)  || that.assignedAttributes_.get(2)) {
			view.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
		}
		// The child list is compared with List.equals, element by element, so a new list holding
		// equal models skips setModels.
		if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) {
			view.setModels(models_List);
		}
	}

	@Override
	public void handlePostBind(CategoryCarousel view, int position) {
		if (boundListener != null) {
			boundListener.onModelBound(this,view, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public CategoryCarouselModel setNumViewsToShowOnScreen(float numViewsToShowOnScreen) {
		assignedAttributes_.set(1);
		// Views on screen and prefetch count exclude each other. Choosing the first clears bit 2
		// and zeroes the count, so bind uses views on screen.
		assignedAttributes_.clear(2);
		initialPrefetchItemCount_Int = 0;
		this.onMutation();
		this.numViewsToShowOnScreen_Float = numViewsToShowOnScreen;
		return this;
	}

	@Override
	public CategoryCarouselModel setModels(@NonNull List<? extends EpoxyModel<?>> models) {
		// Null is rejected, so bit 6 never marks a missing list.
		if (models == null) {
			throw new IllegalArgumentException("models cannot be null");
		}
		assignedAttributes_.set(6);
		this.onMutation();
    this.models_List = models;
		return this;
	}

	public CategoryCarouselModel id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public CategoryCarouselModel setIdFromCharSequence(@Nullable CharSequence arg) {
		super.id(arg);
		return this;
	}

	@Override
	public int getViewType() {
		return 0;
	}
}
