/*
 * Makes one view fill another by setting its width and height to match-constraint and pinning all
 * four of its edges to the target's matching edges.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint

import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintSet.connect(
    startId: Int,
    endId: Int
) {
    this.constrainWidth(startId, ConstraintSet.MATCH_CONSTRAINT)
    this.constrainHeight(startId, ConstraintSet.MATCH_CONSTRAINT)

    // The four-argument call resolves to the ConstraintSet member, not this extension, because
    // members take precedence.
    this.connect(
        startId, ConstraintSet.START,
        endId, ConstraintSet.START
    )
    this.connect(
        startId, ConstraintSet.TOP,
        endId, ConstraintSet.TOP
    )
    this.connect(
        startId, ConstraintSet.END,
        endId, ConstraintSet.END
    )
    this.connect(
        startId, ConstraintSet.BOTTOM,
        endId, ConstraintSet.BOTTOM
    )
}
