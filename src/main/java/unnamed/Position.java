/*
 * A mutable pair of screen coordinates stored in the launcher's trail.
 */
package unnamed;

public final class Position 
{
  public int posX;
  public int posY;
  
  public Position(int x, int y)
  {
    this.posX = x;
    this.posY = y;
  }
}
