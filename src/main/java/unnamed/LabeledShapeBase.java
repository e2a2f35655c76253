package unnamed;

/**
 * The ShapeBase model that UnlabeledShape (ESCAM QF001) extends. Its one subclass overrides every count and gives no label (describe() null), so
 * it adds nothing to ShapeBase here.
 */
abstract class LabeledShapeBase extends ShapeBase {
}
