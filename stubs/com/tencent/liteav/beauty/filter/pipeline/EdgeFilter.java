// Stand-in for Tencent LiteAV SDK edge filter type (not built from the served jar; only held as a field).
package com.tencent.liteav.beauty.filter.pipeline;

public class EdgeFilter {
}
