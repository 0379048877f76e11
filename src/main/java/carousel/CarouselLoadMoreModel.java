/*
 * Epoxy model for a CarouselLoadMore view that is created in code and given a Category. A
 * controller sets the category with setCarouselItem, optionally sets a bound listener with onBind
 * and an id, then calls addTo, which throws if no category was set. Epoxy compares models with
 * equals and hashCode to decide what to rebind. Binding runs handlePreBind, then bind, then
 * handlePostBind, and both handle methods check that the model was not altered after being added.
 */
package carousel;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.android.moonvideo.review.unsplash.model.Category;
import com.android.moonvideo.review.unsplash.view.CarouselLoadMore;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

public class CarouselLoadMoreModel extends EpoxyModel<CarouselLoadMore>
		implements GeneratedModel<CarouselLoadMore>,
		CarouselLoadMoreModelBuilder {

	public OnModelBoundListener<CarouselLoadMoreModel, CarouselLoadMore> boundListener;
	public OnModelUnboundListener<CarouselLoadMoreModel, CarouselLoadMore> unboundListener;
	public OnModelVisibilityStateChangedListener<CarouselLoadMoreModel, CarouselLoadMore> visibilityStateChangedListener;
	public OnModelVisibilityChangedListener<CarouselLoadMoreModel, CarouselLoadMore> visibilityChangedListener;

	/**
	 * A single bit: bit 0 turns on in setCarouselItem, and addTo requires it.
	 */
	public final BitSet assignedAttributes_ = new BitSet(1);
	public Category carouselItem_Category;

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		// The view comes from buildView, so there is no layout id to return.
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	@Override
	public void unbind(CarouselLoadMore view) {
		super.unbind(view);
		if (unboundListener != null) {
			unboundListener.onModelUnbound(this, view);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof CarouselLoadMoreModel)) return false;
		if (!super.equals(o)) return false;
		CarouselLoadMoreModel that = (CarouselLoadMoreModel) o;
		// Listener equality is by presence only, so replacing one non-null listener with another
		// leaves the models equal and causes no rebind.
		if ((boundListener == null) != (that.boundListener == null)) return false;
		if ((unboundListener == null) != (that.unboundListener == null)) return false;
		if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
		if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
		if (carouselItem_Category != null ? !carouselItem_Category.equals(that.carouselItem_Category) : that.carouselItem_Category != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Each listener adds 1 when present and 0 when absent, keeping hashCode consistent with
		// equals.
		result = 31 * result + (boundListener != null ? 1 : 0);
		result = 31 * result + (unboundListener != null ? 1 : 0);
		result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
		result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
		result = 31 * result + (carouselItem_Category != null ? carouselItem_Category.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "CarouselLoadMoreModel_{"  + "carouselItem_Category=" + carouselItem_Category + "}" + super.toString();
	}

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
		// Checked after adding, so a model without a category is refused before it can be bound.
		if (!assignedAttributes_.get(0)) {
			throw new IllegalStateException("A value is required for setCarouselItem");
		}
	}


	@Override
	public CarouselLoadMore buildView(ViewGroup parent) {
    CarouselLoadMore v = new CarouselLoadMore(parent.getContext());
		// Both dimensions are WRAP_CONTENT, so the view takes its measured size rather than the
		// full row width that the category item row uses.
		v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	@Override
	public void handlePreBind(EpoxyViewHolder holder, CarouselLoadMore view, int position) {
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(CarouselLoadMore view) {
		super.bind(view);
		// A full bind always pushes the category, even if the view already shows it.
		view.setCarouselItem(carouselItem_Category);
	}

	@Override
	public void bind(final CarouselLoadMore view, EpoxyModel previousModel) {
		// With no same-type previous model there is nothing to compare, so this falls back to the
		// full bind.
		if (!(previousModel instanceof CarouselLoadMoreModel)) {
			bind(view);
			return;
		}
		CarouselLoadMoreModel that = (CarouselLoadMoreModel) previousModel;
		super.bind(view);
		// Null-aware comparison: the view is updated only when the category actually differs from
		// the one bound before.
		if (carouselItem_Category != null ? !carouselItem_Category.equals(that.carouselItem_Category) : that.carouselItem_Category != null) {
			view.setCarouselItem(carouselItem_Category);
		}
	}

	@Override
	public void handlePostBind(CarouselLoadMore view, int position) {
		// The listener runs before the second validation, so changes it makes to the model are
		// also caught by that check.
		if (boundListener != null) {
			boundListener.onModelBound(this,view, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	public CarouselLoadMoreModel onBind(OnModelBoundListener<CarouselLoadMoreModel, CarouselLoadMore> listener) {
    // onMutation comes before the assignment, so a model that was already added is rejected before
    // its listener changes.
    onMutation();
    this.boundListener = listener;
		return this;
	}

	public CarouselLoadMoreModel setCarouselItem(Category carouselItem) {
		// Null is refused, so bit 0 is only set for a real category.
		if (carouselItem == null) {
			throw new IllegalArgumentException("carouselItem cannot be null");
		}
		assignedAttributes_.set(0);
		this.onMutation();
    this.carouselItem_Category = carouselItem;
		return this;
	}

	public CarouselLoadMoreModel id(long id) {
		super.id(id);
		return this;
	}

	public CarouselLoadMoreModel setIdFromCharSequence(@Nullable CharSequence arg) {
		super.id(arg);
		return this;
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		// Takes every span, so in a grid the view gets a row to itself.
		return totalSpanCount;
	}

	@Override
	public int getViewType() {
		return 0;
	}
}
