// Stand-in for the Umeng push SDK (not served by any registry): the answer to a tag change.
package com.umeng.message.common.inter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface ITagManager {

    class Result {
        /** The tags kept after the change, sorted. */
        public final List<String> tags;

        public Result(Collection<String> tags) {
            List<String> sorted = new ArrayList<>(tags);
            Collections.sort(sorted);
            this.tags = Collections.unmodifiableList(sorted);
        }
    }
}
