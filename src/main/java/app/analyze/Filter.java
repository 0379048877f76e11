/*
 * Holds a result code, a name, a string parameter map and flags, replacing a null name with an
 * empty string and a null map with an empty map so equals and hashCode can use them without null
 * checks.
 */
package app.analyze;

import java.util.HashMap;
import java.util.Map;

public class Filter {
    public int result;
    public String name;
    public Map<String, String> params;
    public int flags;

    /**
     * This three-argument form sets flags to 0; the four-argument form delegates here and then
     * overwrites flags.
     */
    public Filter(int result, String name, Map<String, String> params) {
        this.result = result;
        this.name = name;
        this.params = params;
        if (this.name == null) {
            this.name = "";
        }
        if (this.params == null) {
            this.params = new HashMap<>(4);
        }
        flags = 0;
    }

    public Filter(int result, String name, Map<String, String> params, int flags) {
        this(result, name, params);
        this.flags = flags;
    }

    public String getYear() {
        // Returns null when no "year" parameter is present.
        return params.get("year");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Filter.class != o.getClass()) return false;

        Filter filter = (Filter) o;

        return (result == filter.result && name.equals(filter.name) &&
                params.equals(filter.params) && flags == filter.flags);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + params.hashCode() * 31 + result + flags;
    }
}
