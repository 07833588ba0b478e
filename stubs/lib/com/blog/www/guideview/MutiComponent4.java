// Replacement for the guide-overlay library (app-specific part): component of guide step 4.
package com.blog.www.guideview;

public class MutiComponent4 extends StepComponent {
    public MutiComponent4() {
        super(4);
    }
}
