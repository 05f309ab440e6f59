/*
 * Holds both support counts as floats, so ratios need no cast, unlike the int counters in
 * ContestSupportData.
 */
package com.evmefen.esports.domain.contest;

import com.evmefen.esports.domain.BaseModel;

public class SupportCount extends BaseModel {
    public float vs1_suppor;
    public float vs2_suppor;
}
