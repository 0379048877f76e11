/*
 * Epoxy model that builds a RatioPhotoRow in code, binds a photo and an image click callback to
 * it, and spans the full grid width. Setters call onMutation so Epoxy's validation can catch
 * changes made after the model is added. handlePreBind and handlePostBind check that the state did
 * not change around binding. addTo requires the photo, tracked in bit 0 of setFields. Listeners
 * count only by presence in equals, hashCode and incremental binding.
 */
package carousel;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.android.moonvideo.review.unsplash.model.Photo;
import com.android.moonvideo.review.unsplash.view.RatioPhotoRow;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RatioPhotoRowModel extends EpoxyModel<RatioPhotoRow> implements GeneratedModel<RatioPhotoRow>, PhotoModelBuilder {

	/**
	 * Bit 0 records that setPhoto was called; no other bit is set in this class.
	 */
	public final BitSet setFields = new BitSet(2);

	public OnModelBoundListener<RatioPhotoRowModel, RatioPhotoRow> onBindListener;
	public OnModelUnboundListener<RatioPhotoRowModel, RatioPhotoRow> onUnbindListener;
	public OnModelVisibilityStateChangedListener<RatioPhotoRowModel, RatioPhotoRow> onVisibilityStateChangedListener;
	public OnModelVisibilityChangedListener<RatioPhotoRowModel, RatioPhotoRow> onVisibilityChangedListener;
	public Photo photo;
	public Function0<Unit> onImageClickListener = null;

	@Override
	public void unbind(RatioPhotoRow object) {
		super.unbind(object);
		if (onUnbindListener != null) {
			onUnbindListener.onModelUnbound(this, object);
		}
		// Clears the click callback so the recycled view stops calling into this model's listener.
		object.setOnImageClickListener(null);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof RatioPhotoRowModel)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		RatioPhotoRowModel that = (RatioPhotoRowModel) o;
		// Listeners are compared only by whether they are set, so two models that differ only in
		// which callback they hold compare equal.
		if ((onBindListener == null) != (that.onBindListener == null)) {
			return false;
		}
		if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
			return false;
		}
		if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
			return false;
		}
		if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
			return false;
		}
		if (photo != null ? !photo.equals(that.photo) : that.photo != null) {
			return false;
		}
		if ((onImageClickListener == null) != (that.onImageClickListener == null)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Each listener adds 0 or 1, matching equals; two models with the same photo hash
		// differently when only one has an onBindListener.
		result = 31 * result + (onBindListener != null ? 1 : 0);
		result = 31 * result + (onUnbindListener != null ? 1 : 0);
		result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
		result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
		result = 31 * result + (photo != null ? photo.hashCode() : 0);
		result = 31 * result + (onImageClickListener != null ? 1 : 0);
		return result;
	}

	public String toString() {
		return "RatioPhotoRowModel_{photo_Photo=" + photo + "}" + super.toString();
	}

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		// Always throws because buildView creates the view in code instead of inflating a layout.
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	@Override
	public EpoxyModel<RatioPhotoRow> id(long id) {
		// Delegates to setId, which calls super.id, so this override does not recurse into itself.
		setId(id);
		return this;
	}

	@Override
	public PhotoModelBuilder setIdFromCharSequence(@Nullable CharSequence key) {
		setIdText(key);
		return this;
	}

	@Override
	public PhotoModelBuilder setOnClick(Function0<Unit> onImageClickListener) {
		setOnImageClickListener(onImageClickListener);
		return this;
	}

	@Override
	public PhotoModelBuilder setPhoto(Photo photo) {
		setPhoto2(photo);
		return this;
	}

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
		// The check runs after the model is handed to the controller, so a missing photo throws
		// while the models are built rather than at bind time.
		if (!setFields.get(0)) {
			throw new IllegalStateException("A value is required for setPhoto");
		}
	}

	@Override
	public RatioPhotoRow buildView(ViewGroup parent) {
		RatioPhotoRow view = new RatioPhotoRow(parent.getContext());
		view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public void handlePreBind(EpoxyViewHolder holder, RatioPhotoRow object, int position) {
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(RatioPhotoRow object) {
		super.bind(object);
		object.setPhoto(photo);
		object.setOnImageClickListener(onImageClickListener);
	}

	@Override
	public void bind(RatioPhotoRow object, EpoxyModel previousModel) {
		// A previous model of another type gives no fields to diff against, so a full bind runs.
		if (!(previousModel instanceof RatioPhotoRowModel)) {
			bind(object);
			return;
		}
		RatioPhotoRowModel that = (RatioPhotoRowModel) previousModel;
		super.bind(object);
		// Pushes the photo only when it differs from the previous model's, so an unchanged photo
		// is not set again.
		if (photo != null ? !photo.equals(that.photo) : that.photo != null) {
			object.setPhoto(photo);
		}
		// The callback is pushed only when one model has it and the other does not, mirroring
		// equals.
		if ((onImageClickListener == null) != (that.onImageClickListener == null)) {
			object.setOnImageClickListener(onImageClickListener);
		}
	}

	@Override
	public void handlePostBind(RatioPhotoRow object, int position) {
		if (onBindListener != null) {
			onBindListener.onModelBound(this, object, position);
		}
		// Runs after the bind listener, so a listener that mutates the model is caught too.
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	public RatioPhotoRowModel setPhoto2(Photo photo) {
		// Null is rejected before setFields is touched, so a failed call leaves the required-field
		// check unsatisfied.
		if (photo == null) {
			throw new IllegalArgumentException("photo cannot be null");
		}
		setFields.set(0);
		onMutation();
		this.photo = photo;
		return this;
	}

	public RatioPhotoRowModel setOnImageClickListener(Function0<Unit> onImageClickListener) {
		onMutation();
		this.onImageClickListener = onImageClickListener;
		return this;
	}

	public RatioPhotoRowModel setId(long id) {
		super.id(id);
		return this;
	}

	public RatioPhotoRowModel setIdText(@Nullable CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		return totalSpanCount;
	}

	@Override
	public int getViewType() {
		return 0;
	}
}
