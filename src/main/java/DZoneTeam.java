/**
 * Tracks one team by colour, with a display name chosen from it and a running float score.
 * prepareForStartOfRound snapshots the score so that scoreOverLastRound returns the round's gain;
 * for example, 120 then 150 gives 30. The strength and wipe-out checks scan players 1 to
 * numberOfPlayers for members: strength sums 2 × weaponEnergy + shields, and the team counts as
 * destroyed only when every member has aliveState 0. firstPlayerInTeam takes player 1 for blue and
 * n/2 + 1 otherwise.
 */
class DZoneTeam
{ public int color;
  public static final int BLUE = 0;
  public static final int RED = 1;

  public int color()
  { return color;
  }

  public float score;

  public String name;

  public DZoneTeam(int color)
  { this.color = color;
    score = 0;
    name = color == BLUE ? "Blue" : "Red";
  }

  float scoreAtStartOfRound;

  public void prepareForStartOfRound()
  { scoreAtStartOfRound = score;
  }

  public float scoreOverLastRound()
  { return score - scoreAtStartOfRound;
  }

  public float totalTankStrengthOfTeam()
  { float total = 0;
    for (int p = 0; p < Reference.dzoneGame.numberOfPlayers(); p++)
    { DZonePlayer player = Reference.dzoneGame.getPlayer(p + 1);
      if (player.teamOfPlayer() != this) continue;
      total += 2 * player.weaponEnergy + player.shields;
    }
    return total;
  }

  public boolean allPlayersInTeamDestroyed()
  { for (int p = 0; p < Reference.dzoneGame.numberOfPlayers(); p++)
    { DZonePlayer player = Reference.dzoneGame.getPlayer(p + 1);
      if (player.teamOfPlayer() != this) continue;
      if (player.aliveState != 0) return false;
    }
    return true;
  }

  public DZonePlayer firstPlayerInTeam()
  { if (color == BLUE) return Reference.dzoneGame.getPlayer(1);
    else return Reference.dzoneGame.getPlayer(Reference.dzoneGame.numberOfPlayers() / 2 + 1);
  }
}
