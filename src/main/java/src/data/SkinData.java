/*
 * Reads a skin from a buffer as a count followed by three passes of unsigned shorts: every group
 * id, then each group's vertex count, then all vertex indices, group by group.
 */
package src.data;

import src.io.PacketBuffer;

public final class SkinData
{

	public final int[] groupIds;
	public final int[][] groupVertices;


	public SkinData(final PacketBuffer data)
	{
		int lim = data.readUnsignedShort();
		groupIds = new int[lim];
		groupVertices = new int[lim][];
		for (int i = 0; i < lim; i++)
		{
			groupIds[i] = data.readUnsignedShort();
		}

		for (int j = 0; j < lim; j++)
		{
			groupVertices[j] = new int[data.readUnsignedShort()];
		}

		for (int k = 0; k < lim; k++)
		{
			for (int s = 0; s < groupVertices[k].length; s++)
			{
				groupVertices[k][s] = data.readUnsignedShort();
			}
		}
	}
}
