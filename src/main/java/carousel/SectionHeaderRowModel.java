/*
 * Epoxy model that builds a SectionHeaderRow in code and shows a title stored as
 * StringAttributeData. The title is resolved to text with the view's context at bind time. Unlike
 * the photo model, no field is required, so an unset title binds its null default. Setters call
 * onMutation for Epoxy's change checks, and listeners count only by presence in equals and
 * hashCode.
 */
package carousel;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.android.moonvideo.review.unsplash.view.SectionHeaderRow;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

public class SectionHeaderRowModel extends EpoxyModel<SectionHeaderRow> implements GeneratedModel<SectionHeaderRow>, SectionHeaderRowBuilder {

	public OnModelBoundListener<SectionHeaderRowModel, SectionHeaderRow> onBindListener;
	public OnModelUnboundListener<SectionHeaderRowModel, SectionHeaderRow> onUnbindListener;
	public OnModelVisibilityStateChangedListener<SectionHeaderRowModel, SectionHeaderRow> onVisibilityStateChangedListener;
	public OnModelVisibilityChangedListener<SectionHeaderRowModel, SectionHeaderRow> onVisibilityChangedListener;
	/**
	 * Holds a string resource id once setTitleRes is called; equals and incremental bind compare
	 * this object.
	 */
	public StringAttributeData sectionTitle = new StringAttributeData(null);

	@Override
	public void unbind(SectionHeaderRow object) {
		super.unbind(object);
		if (onUnbindListener != null) {
			onUnbindListener.onModelUnbound(this, object);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof SectionHeaderRowModel)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		SectionHeaderRowModel that = (SectionHeaderRowModel) o;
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
		// sectionTitle starts non-null, but the null check also handles the public field being
		// reassigned to null.
		if (sectionTitle != null ? !sectionTitle.equals(that.sectionTitle) : that.sectionTitle != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Only the presence of each listener is hashed, so models that are equal by equals also
		// share a hash.
		result = 31 * result + (onBindListener != null ? 1 : 0);
		result = 31 * result + (onUnbindListener != null ? 1 : 0);
		result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
		result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
		result = 31 * result + (sectionTitle != null ? sectionTitle.hashCode() : 0);
		return result;
	}

	public String toString() {
		return "SectionHeaderRowModel_{sectionTitle_StringAttributeData=" + sectionTitle + "}" + super.toString();
	}

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		// Always throws; buildView creates the view directly, so there is no layout id.
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	@Override
	public EpoxyModel<SectionHeaderRow> id(long id) {
		// setId calls super.id, so this override does not call itself.
		setId(id);
		return this;
	}

	@Override
	public SectionHeaderRowBuilder setIdFromNumbers(@Nullable Number... ids) {
		setIdNumbers(ids);
		return this;
	}

	@Override
	public SectionHeaderRowBuilder setTitleRes(@StringRes int idRes) {
		setTitleRes2(idRes);
		return this;
	}

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		// No required-field check follows, unlike RatioPhotoRowModel.
		addWithDebugValidation(controller);
	}

	@Override
	public SectionHeaderRow buildView(ViewGroup parent) {
		SectionHeaderRow view = new SectionHeaderRow(parent.getContext());
		view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public void handlePreBind(EpoxyViewHolder holder, SectionHeaderRow object, int position) {
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(SectionHeaderRow object) {
		super.bind(object);
		// The resource id is turned into text here with the view's own context on each full bind.
		object.setSectionTitle(sectionTitle.toString(object.getContext()));
	}

	@Override
	public void bind(SectionHeaderRow object, EpoxyModel previousModel) {
		// Without a previous model of this type there is nothing to diff, so a full bind runs.
		if (!(previousModel instanceof SectionHeaderRowModel)) {
			bind(object);
			return;
		}
		SectionHeaderRowModel that = (SectionHeaderRowModel) previousModel;
		super.bind(object);
		// Re-resolves and sets the title only when the stored attribute changed.
		if (sectionTitle != null ? !sectionTitle.equals(that.sectionTitle) : that.sectionTitle != null) {
			object.setSectionTitle(sectionTitle.toString(object.getContext()));
		}
	}

	@Override
	public void handlePostBind(SectionHeaderRow object, int position) {
		if (onBindListener != null) {
			onBindListener.onModelBound(this, object, position);
		}
		// Runs after the bind listener, so a listener that mutates the model is caught too.
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	public SectionHeaderRowModel setTitleRes2(@StringRes int idRes) {
		// onMutation runs before the value changes, so Epoxy's mutation check fires first.
		onMutation();
		sectionTitle.setValue(idRes);
		return this;
	}

	public SectionHeaderRowModel setId(long id) {
		super.id(id);
		return this;
	}

	public SectionHeaderRowModel setIdNumbers(@Nullable Number... ids) {
		// Epoxy derives a single id from all the numbers given.
		super.id(ids);
		return this;
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		// Takes every span so the header fills a whole grid row.
		return totalSpanCount;
	}

	@Override
	public int getViewType() {
		return 0;
	}
}
