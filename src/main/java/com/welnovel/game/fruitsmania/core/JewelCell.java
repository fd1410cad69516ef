package com.welnovel.game.fruitsmania.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.welnovel.game.fruits.tool.SpriteUtils;

/**
 * Board actor for one jewel: its kind, its grid position, its status and magic type, and its
 * sprites, which are kept centered on getX() and getY().
 */
public class JewelCell extends Actor
{
	public static enum MagicType
	{
		MAGIC_NULL, MAGIC_ICE, MAGIC_ROW, MAGIC_COL, MAGIC_AROUND, MAGIC_RANDOM, MAGIC_ROW_ANI, MAGIC_COL_ANI, MAGIC_AROUND_ANI, MAGIC_RANDOM_ANI
	}

	public static enum JewelStatus
	{
		JEWEL_INIT, JEWEL_DONT_MOVE, JEWEL_WAIT_FOLD, JEWEL_WAIT_REMOVE, JEWEL_WAIT_RANDOM_REMOVE, JEWEL_WAIT_FALL, JEWEL_WAIT_FALLING, JEWEL_FOLD, JEWEL_HIDE, JEWEL_COMBINE, JEWEL_COMBINE_SUSPEND, JEWEL_STATIC, JEWEL_WAIT_SWAP, JEWEL_WAIT_SWAP_FINISH, JEWEL_WAIT_SWAP_SECOND
	}

	public static interface Marker
	{
	}

	/**
	 * Indexed by kind in getColor(). There are ten entries, so only kinds 0 to 9 index into it.
	 */
	private static final Color[] jewelColors = { // light red
	        new Color(0.886274517f, 0.4980392157f, 0.4980392157f, 1), // dark red
	        new Color(0.5215686275f, 0.2235294118f, 0.3568627451f, 1), // green
	        new Color(0.003921569f, 0.490196078f, 0.003921569f, 1), // red
	        new Color(0.92156863f, 0.0f, 0.00392156863f, 1), // orange
	        new Color(0.94509804f, 0.380392157f, 0.04705882352f, 1), // light green
	        new Color(0.03137254902f, 0.6196078431f, 0.03137254902f, 1), // yellow
	        new Color(0.8980392157f, 0.8666666667f, 0.02745098039f, 1), new Color(0.87058824509803922f, 0.25490196078431371f, 0.19215686274509802f, 1), new Color(0.87058824509803922f, 0.25490196078431371f, 0.19215686274509802f, 1),
	        new Color(0.87058824509803922f, 0.25490196078431371f, 0.19215686274509802f, 1) };
	private Sprite iceSprite, rowSprite, aroundSprite, colSprite, randomSprite;
	private Sprite sprite;
	private Sprite overlaySprite;
	private int column;
	private int row;
	private int savedRow;
	private int savedColumn;
	private int targetRow;
	private int targetColumn;
	private JewelStatus status = JewelStatus.JEWEL_INIT;
	private MagicType magic = MagicType.MAGIC_NULL;
	public static Sprite blankSprite;
	/**
	 * -1 means no color, so isColored is false. Kinds above 100 are drawn with blankSprite and are
	 * kept out of isNormal, isSwappable and setPulsing.
	 */
	private int kind = -1;
	private float elapsed = 0;
	private Marker tag;

	private int frame = 0;
	private float frameTimer = 0;
	BitmapFont font;
	private boolean showLabel = false;
	private boolean pulsing = false;
	private float rotation = 0f;
	/** Whether this jewel is selected */
	public boolean selected = false;

	public JewelCell(int kind, int row, int column, Sprite base, Sprite overlay, Sprite rowSprite, Sprite aroundSprite, Sprite iceSprite, Sprite colSprite, Sprite randomSprite)
	{
		this.kind = kind;
		this.iceSprite = iceSprite;
		this.iceSprite.setSize(70.0f, 70.0f);
		this.rowSprite = rowSprite;
		this.aroundSprite = aroundSprite;
		this.colSprite = colSprite;
		this.randomSprite = randomSprite;
		this.sprite = base;
		this.overlaySprite = overlay;
		this.row = row;
		this.column = column;
		refreshSprites();
	}

	/**
	 * To ensure everything is properly positioned
	 */
	private void refreshSprites()
	{
		// blankSprite is static and must be set before a cell with a kind above 100 is built or
		// refreshed.
		if (this.kind > 100)
			sprite = blankSprite;
		SpriteUtils.centerSprite(sprite, this.getX(), this.getY());
		SpriteUtils.centerSprite(iceSprite, this.getX(), this.getY());
	}

	@Override
	public Color getColor()
	{
		return jewelColors[this.kind];
	}

	/**
	 * Check if this jewel is an ordinary kind and static
	 * @return whether this jewel is normal
	 */
	public boolean isNormal()
	{
		return (this.kind < 100 && status == JewelStatus.JEWEL_STATIC);
	}

	@Override
	public void act(float delta)
	{
		if (pulsing)
		{
			frameTimer += delta;
			// The frame advances every 1/36 s and wraps at 30, so one cycle takes 30/36, about
			// 0.83 s.
			if (frameTimer > 0.027777778f)
			{
				frameTimer = 0;
				this.frame++;

				if (this.frame >= 30)
				{
					this.frame = 0;
				}
			}
		}
		elapsed += delta;
		super.act(delta);
	}

	public JewelCell setStatus(JewelStatus newStatus)
	{
		// JEWEL_DONT_MOVE is sticky: once it is set, this method and updateStatus ignore any new
		// status. Only markRemove overrides it.
		if (status != JewelStatus.JEWEL_DONT_MOVE)
			status = newStatus;
		return this;
	}

	public JewelCell updateStatus(JewelStatus newStatus)
	{
		if (status != JewelStatus.JEWEL_DONT_MOVE)
			status = newStatus;
		return this;
	}

	/**
	 * Check if this jewel has the specific status
	 * @param expectedStatus
	 * @return true if the jewel has that status
	 */
	public boolean hasStatus(JewelStatus expectedStatus)
	{
		return (status == expectedStatus);
	}
	public JewelCell markRemove()
	{
		// Sets the status directly and skips the DONT_MOVE guard.
		status = JewelStatus.JEWEL_WAIT_REMOVE;
		return this;
	}
	/**
	 * Check if the jewel is being a candidate for removal
	 * @return true if the jewel will be removed
	 */
	public boolean isRemoving()
	{
		return (status == JewelStatus.JEWEL_WAIT_REMOVE || status == JewelStatus.JEWEL_WAIT_FOLD || status == JewelStatus.JEWEL_WAIT_RANDOM_REMOVE);
	}
	/**
	 * Is the jewel waiting to be removed, or will it be affected by gravity when other jewels removed
	 * @return true
	 */
	public boolean isPending()
	{
		// This covers the removal states plus the falling and hidden ones, so it is a superset of
		// isRemoving and isHidden.
		return (status == JewelStatus.JEWEL_WAIT_REMOVE || status == JewelStatus.JEWEL_WAIT_RANDOM_REMOVE || status == JewelStatus.JEWEL_WAIT_FOLD || status == JewelStatus.JEWEL_WAIT_FALL || status == JewelStatus.JEWEL_WAIT_FALLING || status == JewelStatus.JEWEL_HIDE || status == JewelStatus.JEWEL_FOLD);
	}

	/**
	 * Is the jewel being static (not affected by changes around it)
	 * @return true if the jewel is static
	 */
	public boolean isStatic()
	{
		return (status == JewelStatus.JEWEL_STATIC);
	}

	/**
	 * Is the jewel available for swapping
	 * @return true if the jewel is not magic and is static
	 */
	public boolean isSwappable()
	{
		// A jewel is swappable only when its status is static or swap-finished, its magic is not
		// MAGIC_RANDOM and its kind is below 100.
		return ((status == JewelStatus.JEWEL_STATIC || status == JewelStatus.JEWEL_WAIT_SWAP_FINISH) && magic != MagicType.MAGIC_RANDOM && kind < 100);
	}

	public int getKind()
	{
		return kind;
	}

	public boolean isColored()
	{
		return (this.kind >= 0);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{

		// Hidden and DONT_MOVE cells draw nothing but the optional "H" label.
		if (status == JewelStatus.JEWEL_HIDE || status == JewelStatus.JEWEL_DONT_MOVE)
		{
			if (showLabel)
			{
				font.draw(batch, "H", this.getX(), this.getY());
			}
			return;
		}

		// Magic sprites are drawn before the jewel so the jewel lands on top. rotation grows by 2
		// on every draw, so it follows the frame count, not elapsed time.
		if (this.magic == MagicType.MAGIC_ROW)
		{
			rotation += 2;
			SpriteUtils.centerSprite(rowSprite, this.getX(), this.getY());
			rowSprite.setRotation(rotation);
			rowSprite.draw(batch);
		}

		if (this.magic == MagicType.MAGIC_AROUND)
		{
			rotation += 2;
			SpriteUtils.centerSprite(aroundSprite, this.getX(), this.getY());
			aroundSprite.setRotation(rotation);
			aroundSprite.draw(batch);
		}

		if (this.magic == MagicType.MAGIC_COL)
		{
			rotation += 2;
			SpriteUtils.centerSprite(colSprite, this.getX(), this.getY());
			colSprite.setRotation(rotation);
			colSprite.draw(batch);
		}
		if (this.magic == MagicType.MAGIC_RANDOM)
		{
			rotation += 2;
			SpriteUtils.centerSprite(randomSprite, this.getX(), this.getY());
			randomSprite.setRotation(rotation);
			randomSprite.draw(batch);
		}

		// While pulsing, the overlay is drawn in place of the base sprite.
		if (pulsing)
		{
			overlaySprite.draw(batch);
		}
		else
		{
			sprite.draw(batch);
		}

		// The ice is drawn after the jewel so it covers it.
		if (this.magic == MagicType.MAGIC_ICE)
		{
			iceSprite.draw(batch);
		}

		if (showLabel)
		{
			if (status == JewelStatus.JEWEL_WAIT_SWAP)
			{
				font.draw(batch, "1", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_INIT)
			{
				font.draw(batch, "I", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_COMBINE_SUSPEND)
			{
				font.draw(batch, "N", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_WAIT_FOLD)
			{
				font.draw(batch, "01", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_WAIT_RANDOM_REMOVE)
			{
				font.draw(batch, "w", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_WAIT_SWAP_SECOND)
			{
				font.draw(batch, "2", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_WAIT_SWAP_FINISH)
			{
				font.draw(batch, "S", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_WAIT_FALL)
			{
				font.draw(batch, "F", this.getX(), this.getY());
			}
			if (status == JewelStatus.JEWEL_WAIT_FALLING)
			{
				font.draw(batch, "F", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_WAIT_REMOVE)
			{
				font.draw(batch, "D", this.getX(), this.getY());
			}

			if (status == JewelStatus.JEWEL_STATIC)
			{
				font.draw(batch, "C", this.getX(), this.getY());
			}
		}
	}

	@Override
	public void setX(float x)
	{
		super.setX(x);
		// The sprites are re-centered after the super call so they use the updated getX() and getY().
		SpriteUtils.centerSprite(sprite, this.getX(), this.getY());
		SpriteUtils.centerSprite(iceSprite, this.getX(), this.getY());
		SpriteUtils.centerSprite(overlaySprite, this.getX(), this.getY());
	}

	@Override
	public void setY(float y)
	{
		super.setY(y);
		SpriteUtils.centerSprite(sprite, this.getX(), this.getY());
		SpriteUtils.centerSprite(iceSprite, this.getX(), this.getY());
		SpriteUtils.centerSprite(overlaySprite, this.getX(), this.getY());
	}

	@Override
	protected void positionChanged()
	{
		// libGDX 1.x moves an actor without calling setX/setY, so the sprites are re-centered here.
		SpriteUtils.centerSprite(sprite, this.getX(), this.getY());
		SpriteUtils.centerSprite(iceSprite, this.getX(), this.getY());
		SpriteUtils.centerSprite(overlaySprite, this.getX(), this.getY());
	}

	public int getColumn()
	{
		return column;
	}

	public int getRow()
	{
		return row;
	}

	public int getSavedRow()
	{
		return savedRow;
	}

	public int getSavedColumn()
	{
		return savedColumn;
	}

	public void changeKind(int kind, FruitSpritePool pool, FruitSetSpritePool setPool)
	{
		// A call with the current kind does nothing, and the existing sprites are kept.
		if (kind != this.kind)
		{
			this.sprite = pool.obtain();
			this.overlaySprite = setPool.obtain();

			this.kind = kind;
		}
	}

	public void dropFromTop()
	{
		if (sprite != null)
		{
			this.tag = null;
			// x is the cell center on a 64-pixel grid: column 3 gives 3*64 + 32 = 224. y is 128
			// above Gdx.graphics.getHeight().
			this.setPosition(this.column * 64.0f + 32.0f, Gdx.graphics.getHeight() + 128.0f);
			this.refreshSprites();
		}
	}

	public void setGridPosition(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	public void setPulsing(boolean flag)
	{
		// Cells with no sprite or with a kind above 100 never pulse.
		if (sprite == null || this.kind > 100)
		{
			// ignore setting on pulsing
			return;
		}
		pulsing = flag;
		if (pulsing)
		{
			overlaySprite.setScale(1.1f);
			addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.8f), Actions.scaleTo(1.1f, 1.1f, 0.8f))));
		}
		else
		{
			clearActions();
			sprite.setScale(1f);
		}
	}

	@Override
	public void setScale(float scaleXY)
	{
		super.setScale(scaleXY);
		overlaySprite.setScale(scaleXY);
	}

	@Override
	public void setScale(float x, float y)
	{
		super.setScale(x, y);
		overlaySprite.setScale(x);
	}

	public boolean isPulsing()
	{
		return this.pulsing;
	}

	public boolean isAdjacentTo(JewelCell jewel)
	{
		// Only orthogonal neighbours count: diagonals and the cell itself return false.
		return ((this.row == jewel.row && Math.abs(this.column - jewel.column) == 1) || (this.column == jewel.column && Math.abs(this.row - jewel.row) == 1));
	}

	public JewelStatus getStatus()
	{
		return this.status;
	}

	public boolean isSwapping()
	{
		return (this.status == JewelStatus.JEWEL_WAIT_SWAP || this.status == JewelStatus.JEWEL_WAIT_SWAP_FINISH || this.status == JewelStatus.JEWEL_WAIT_SWAP_SECOND);
	}

	/**
	 * Check for the first the jewel swaps
	 * @return true if this jewel exists in the first swap
	 */
	public boolean isFirstSwap()
	{
		return (this.status == JewelStatus.JEWEL_WAIT_SWAP);
	}

	public void setMagic(MagicType magic)
	{
		this.magic = magic;
	}

	public MagicType getMagic()
	{
		return magic;
	}

	public void setTarget(int row, int column)
	{
		targetRow = row;
		targetColumn = column;
	}

	public int getTargetRow()
	{
		return targetRow;
	}

	public int getTargetColumn()
	{
		return targetColumn;
	}

	public boolean isSwapAvailable()
	{
		// Unlike isSwappable, this ignores magic and kind and also accepts the mid-swap statuses.
		return (this.status == JewelStatus.JEWEL_STATIC || this.status == JewelStatus.JEWEL_WAIT_SWAP || this.status == JewelStatus.JEWEL_WAIT_SWAP_FINISH || this.status == JewelStatus.JEWEL_WAIT_SWAP_SECOND);
	}

	public void saveGridPosition()
	{
		// Keeps the position so it can still be read after setGridPosition changes row and column.
		savedColumn = column;
		savedRow = row;
	}

	public boolean isDontMove()
	{
		return (this.status == JewelStatus.JEWEL_DONT_MOVE);
	}

	public void clearTag()
	{
		// The tag is cleared only for a cell in row 0.
		if (tag != null && row == 0)
		{
			tag = null;
		}
	}

	/**
	 * Is the jewel being marked for hiding
	 * @return true
	 */
	public boolean isHidden()
	{
		return (this.status == JewelStatus.JEWEL_HIDE || this.status == JewelStatus.JEWEL_FOLD);
	}

	public boolean hasNoMagic()
	{
		return (this.magic == MagicType.MAGIC_NULL);
	}

	/**
	 * Whether the cell already stands at its grid position.
	 */
	public boolean isAtPosition()
	{
		Vector2 pos = BoardStage.cellPosition(getRow(), getColumn());
		return getX() == pos.x && getY() == pos.y;
	}

	// getColor() is overridden with the kind's colour, so the alpha is kept in the actor's own colour.
	public float getAlpha()
	{
		return super.getColor().a;
	}

	public void setAlpha(float alpha)
	{
		super.getColor().a = alpha;
	}

}
