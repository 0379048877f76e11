/*
 * Describes one full-width row of an Epoxy list that shows a single Category in a
 * CarouselCategoryItemView built in code. A controller sets the category with setCarouselItem and
 * an id, then calls addTo, which refuses the model if no category was set. Epoxy diffs models with
 * equals and hashCode, then binds them. handlePreBind checks that the model is unchanged since it
 * was added. bind pushes the category into the view. handlePostBind runs the bound listener and
 * checks again that binding did not alter the model. The setter calls onMutation, so Epoxy can
 * reject changes to a model that has already been added.
 */
package carousel;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.android.moonvideo.review.unsplash.model.Category;
import com.android.moonvideo.review.unsplash.view.CarouselCategoryItemView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

public class CarouselCategoryItemModel extends EpoxyModel<CarouselCategoryItemView>
		implements GeneratedModel<CarouselCategoryItemView>,
		CarouselCategoryItemModelBuilder {

	public OnModelBoundListener<CarouselCategoryItemModel, CarouselCategoryItemView> boundListener;
	public OnModelUnboundListener<CarouselCategoryItemModel, CarouselCategoryItemView> unboundListener;
	public OnModelVisibilityStateChangedListener<CarouselCategoryItemModel, CarouselCategoryItemView> visibilityStateChangedListener;
	public OnModelVisibilityChangedListener<CarouselCategoryItemModel, CarouselCategoryItemView> visibilityChangedListener;

	/**
	 * Bit 0 records that setCarouselItem has been called, and addTo reads it to enforce the
	 * required category.
	 */
	public final BitSet assignedAttributes_ = new BitSet(1);
	public Category carouselItem_Category;

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		// There is no layout resource, because buildView constructs the view directly, so asking
		// for a layout is an error.
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	@Override
	public void unbind(CarouselCategoryItemView view) {
		super.unbind(view);
		if (unboundListener != null) {
			unboundListener.onModelUnbound(this, view);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof CarouselCategoryItemModel)) return false;
		if (!super.equals(o)) return false;
		CarouselCategoryItemModel that = (CarouselCategoryItemModel) o;
		// Listeners are compared only by presence, not identity. Two models with different
		// non-null bound listeners are still equal, so a diff does not rebind for that change
		// alone.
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
		// Listener terms add 1 or 0, matching equals, which compares listeners only as null or
		// non-null.
		result = 31 * result + (boundListener != null ? 1 : 0);
		result = 31 * result + (unboundListener != null ? 1 : 0);
		result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
		result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
		result = 31 * result + (carouselItem_Category != null ? carouselItem_Category.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "CarouselCategoryItemViewModel_{"  + "carouselItem_Category=" + carouselItem_Category + "}" + super.toString();
	}

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
		// A model missing its category fails here, at add time, rather than later when the view
		// would be bound with a null value.
		if (!assignedAttributes_.get(0)) {
			throw new IllegalStateException("A value is required for setCarouselItem");
		}
	}


	@Override
	public CarouselCategoryItemView buildView(ViewGroup parent) {
    CarouselCategoryItemView v = new CarouselCategoryItemView(parent.getContext());
		// MATCH_PARENT width with WRAP_CONTENT height makes the row span the full list width.
		v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	@Override
	public void handlePreBind(EpoxyViewHolder holder, CarouselCategoryItemView view, int position) {
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(CarouselCategoryItemView view) {
		super.bind(view);
		view.setCarouselItem(carouselItem_Category);
	}

	@Override
	public void bind(final CarouselCategoryItemView view, EpoxyModel previousModel) {
		// A previous model of another type gives no state to diff against, so the full bind runs
		// instead.
		if (!(previousModel instanceof CarouselCategoryItemModel)) {
			bind(view);
			return;
		}
		CarouselCategoryItemModel that = (CarouselCategoryItemModel) previousModel;
		super.bind(view);
		// Only a category that differs from the previous model's reaches the view; rebinding with
		// an equal Category skips setCarouselItem.
		if (carouselItem_Category != null ? !carouselItem_Category.equals(that.carouselItem_Category) : that.carouselItem_Category != null) {
			view.setCarouselItem(carouselItem_Category);
		}
	}

	@Override
	public void handlePostBind(CarouselCategoryItemView view, int position) {
		if (boundListener != null) {
			boundListener.onModelBound(this,view, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	public CarouselCategoryItemModel setCarouselItem(Category carouselItem) {
		// Null is rejected before bit 0 is set, so the required bit only marks a real value.
		if (carouselItem == null) {
			throw new IllegalArgumentException("carouselItem cannot be null");
		}
		assignedAttributes_.set(0);
		this.onMutation();
    this.carouselItem_Category = carouselItem;
		return this;
	}

	public CarouselCategoryItemModel id(long id) {
		super.id(id);
		return this;
	}

	public CarouselCategoryItemModel setIdFromCharSequence(@Nullable CharSequence arg) {
		super.id(arg);
		return this;
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		// Returning the full span count makes the row fill a whole grid row; with 3 spans it takes
		// all 3.
		return totalSpanCount;
	}

	@Override
	public int getViewType() {
		return 0;
	}
}
