/*
 * Builder for a section header row: title string resource and an id built from numbers.
 */
package carousel;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public interface SectionHeaderRowBuilder {

	SectionHeaderRowBuilder setTitleRes(@StringRes int idRes);

	SectionHeaderRowBuilder setIdFromNumbers(@Nullable Number... ids);

}
