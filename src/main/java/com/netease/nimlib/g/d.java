/*
 * Assembles a fixed list of eighteen com.netease.nimlib.g.a.d objects and hands it out through the
 * public a() method. Each private builder creates one such object from a decoded string, then
 * passes it one or more anonymous com.netease.nimlib.g.a.d.a objects through chained a(...) calls.
 * Each anonymous object is constructed with an integer and overrides two methods that return
 * string arrays: a() with no argument, and a(oldVersion), which takes another object of the same
 * type. The class has no fields, so no state is shared between calls and the builders can run in
 * any order.
 */
package com.netease.nimlib.g;

import com.dralefen.StringDecoder;

/**
 * Only static methods; nothing here is cached, so every call to a() rebuilds every object, re-runs
 * every StringDecoder.decode call and allocates new arrays.
 */
public class d {
    /**
     * Returns a new array on each call, so a caller may reorder or overwrite its elements without
     * affecting later calls.
     */
    public static com.netease.nimlib.g.a.d[] a() {
        // The array holds 18 elements whose positions follow this listing, not the method letters:
        // r() sits at index 15 and q() at index 16, and s() comes last at index 17.
        return new com.netease.nimlib.g.a.d[]{b(), c(), d(), e(), f(), g(), h(), i(), j(), k(), l(), m(), n(), o(), p(), r(), q(), s()};
    }

    /**
     * Builds the longest chain in the class: eleven entries whose integers ascend 1, 5, 9, 10, 11,
     * 12, 14, 15, 18, 19, 20, with gaps where no entry is added.
     */
    private static com.netease.nimlib.g.a.d b() {
        // The chain's last a(...) call must produce a com.netease.nimlib.g.a.d, because that
        // result is returned directly as this method's value.
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(1) {
            @Override
            public String[] a() {
                // Three strings for entry 1; entries 1 through 11 here return three, and entries
                // 12 onward return four.
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Only the first entry of each chain in b(), c() and the single-entry builders
                // returns null here; every later entry in a chain returns an array.
                return null;
            }
        }).a(new com.netease.nimlib.g.a.d.a(5) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Entry 5 returns five strings from its two-argument method, more than any other
                // entry in this chain except entry 18.
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(9) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // None of the overrides in this class read the oldVersion parameter, so the arrays
                // returned never depend on which object is passed in.
                return new String[]{StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(10) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return new String[]{StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(11) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return new String[]{StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(12) {
            @Override
            public String[] a() {
                // From entry 12 on, the no-argument method returns four strings instead of three.
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return new String[]{StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(14) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Entry 14 returns four strings from both of its methods, the only entry in b()
                // whose two arrays have equal, non-one length apart from none other.
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(15) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return new String[]{StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Entry 18 returns twelve strings, the largest array in the file.
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(19) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return new String[]{StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(20) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Entry 20 is the highest integer anywhere in the class; every other builder's
                // entries use integers from 1 through 18.
                return new String[]{StringDecoder.decode("")};
            }
        });
    }

    /**
     * Three entries with integers 1, 2 and 6; each no-argument method returns two strings.
     */
    private static com.netease.nimlib.g.a.d c() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(1) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Null for the first entry, matching b().
                return null;
            }
        }).a(new com.netease.nimlib.g.a.d.a(2) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Entry 2 returns two strings here, while entry 6 below returns one.
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }
        }).a(new com.netease.nimlib.g.a.d.a(6) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return new String[]{StringDecoder.decode("")};
            }
        });
    }

    /**
     * Two entries, 1 and 4; both methods of entry 4 return two strings.
     */
    private static com.netease.nimlib.g.a.d d() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(1) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                // Unlike the other first entries, this returns an empty array rather than null, so
                // a caller that checks for null sees a non-null value here.
                return new String[0];
            }
        }).a(new com.netease.nimlib.g.a.d.a(4) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }
        });
    }

    /**
     * From here on each builder adds a single entry, and its two-argument method always returns
     * null.
     */
    private static com.netease.nimlib.g.a.d e() {
        // A single entry built with 3, so the integer does not start at 1 for every builder.
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(3) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * f() and g() have the same shape: one entry built with 7 returning one string and null.
     */
    private static com.netease.nimlib.g.a.d f() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(7) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    private static com.netease.nimlib.g.a.d g() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(7) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * One entry built with 12, though h() sits before i() (built with 8) in the array; array
     * position does not follow these integers.
     */
    private static com.netease.nimlib.g.a.d h() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(12) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * One entry built with 8 returning a single string.
     */
    private static com.netease.nimlib.g.a.d i() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(8) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * One entry built with 13; this and the later single-entry builders except k() return two
     * strings from the no-argument method.
     */
    private static com.netease.nimlib.g.a.d j() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(13) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * One entry built with 14 returning a single string.
     */
    private static com.netease.nimlib.g.a.d k() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(14) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * l() and m() share integer 16 and return two strings each.
     */
    private static com.netease.nimlib.g.a.d l() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(16) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    private static com.netease.nimlib.g.a.d m() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(16) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * One entry built with 17.
     */
    private static com.netease.nimlib.g.a.d n() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(17) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * o(), p(), q(), r() and s() all use integer 18 and return two strings and null; they differ
     * only in the decoded strings passed in.
     */
    private static com.netease.nimlib.g.a.d o() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    private static com.netease.nimlib.g.a.d p() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    private static com.netease.nimlib.g.a.d q() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    /**
     * Although declared after q(), r() is placed before q() in the array built by a().
     */
    private static com.netease.nimlib.g.a.d r() {
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }

    private static com.netease.nimlib.g.a.d s() {
        // Last builder; its object fills the final slot of the array returned by a().
        return new com.netease.nimlib.g.a.d(StringDecoder.decode("")).a(new com.netease.nimlib.g.a.d.a(18) {
            @Override
            public String[] a() {
                return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            }

            @Override
            public String[] a(com.netease.nimlib.g.a.d.a oldVersion) {
                return null;
            }
        });
    }
}
