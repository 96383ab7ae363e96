package viewsupport;

// Describes an animation; the case-14 task takes one and does not read it.
public class AnimationSpec {}
