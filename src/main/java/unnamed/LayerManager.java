/*
 * Keeps an ordered array of layers and paints them in insertion order under a shared origin
 * offset. paint also removes any layer that reports itself expired, so the list can shrink during
 * a paint pass. The loop steps back one index after each removal, so the layer shifted into that
 * slot is still painted in the same frame.
 */
package unnamed;

public final class LayerManager
{
    private Layer layers[];
    public int layerCount;
    private int originX;
    private int originY;
    public boolean visible;

    public LayerManager()
    {
        visible = true;
        layers = new Layer[5];
    }

    public final void addLayer(Layer layer)
    {
        // When full, the array grows by exactly one slot, so each add past the initial capacity of
        // 5 copies the whole array.
        if(layerCount == layers.length)
        {
            Layer tempLayers[] = new Layer[layerCount + 1];
            System.arraycopy(layers, 0, tempLayers, 0, layerCount);
            layers = tempLayers;
        }
        layers[layerCount] = layer;
        layerCount++;
    }

    public final Layer getLayer(int index){
        // Only the upper bound is checked; a negative index fails on the array access instead.
        if(index >= layerCount)
            throw new IndexOutOfBoundsException((new StringBuffer()).append("unable to get layer at [").append(index).append("] of LayerManager with a size of [").append(layerCount).append("] layers.").toString());
        return layers[index];
    }

    public final void clear(){
        layers = new Layer[5];
        layerCount = 0;
    }

    public final void removeLayer(Layer layer)
    {
        // Removes only the first match. For example, with [A,B,C] and B removed: at j=1 found is
        // set, the count drops to 2 and layers[1]=C; the loop stops at j=2; layers[2] is then
        // nulled.
        boolean found = false;
        // once the layer is found, every later entry shifts down by one
        for(int j = 0; j < layerCount; j++)
            if(!found)
            if(layers[j] == layer)
            {
                found = true;
                layerCount--;
                if(j != layerCount)
                    layers[j] = layers[j + 1];
            } else
            {

            } else
            {
            layers[j] = layers[j + 1];
        }

        // Clears the now-unused last slot so the array holds no reference to the shifted-down
        // layer.
        if(found)
            layers[layerCount] = null;
    }

    public final void paint(Graphics graphics)
    {
        if(!visible)
            return;
        if(layerCount <= 0)
            return;

        // Layers paint in coordinates shifted by the origin. The matching translate after the loop
        // undoes it for later drawing.
        graphics.translate(originX, originY);
        for(int i = 0; i < layerCount; i++)
        {
            Layer layer;
            if((layer = layers[i]) != null)
            {
                if(layer.isExpired())
                {
                    removeLayer(layer);
                    // Stops once the last layer has been removed, because nothing is left to
                    // paint.
                    if(layerCount == 0)
                        break;
                    // Re-examines the same index, which now holds the next layer after the shift.
                    i--;

                } else
                {

                    layer.paint(graphics);
                }
            }
        }
        graphics.translate(-originX, -originY);
    }

    public final void setOrigin(int x, int y){
        originX = x;
        originY = y;
    }
}
