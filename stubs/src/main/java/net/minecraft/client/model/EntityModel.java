// Stands in for Minecraft's EntityModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class EntityModel<S> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) { this.root = root; }
    public final ModelPart root() { return root; }
    public void setupAnim(S state) { root.getAllParts().forEach(ModelPart::resetPose); }
}
