// Stand-in for Umeng push (com.umeng.message.common.inter.ITagManager): the tag result type handed
// to TagManager callbacks.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        /** Number of tags the device holds after the operation. */
        public final int count;

        public Result(int count) {
            this.count = count;
        }
    }
}
